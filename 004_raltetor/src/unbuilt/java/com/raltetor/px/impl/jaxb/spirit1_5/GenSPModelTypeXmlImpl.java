package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modelType", propOrder = {"ports", "views", "modelParameters"})
public class GenSPModelTypeXmlImpl {
    @XmlElement(name = "ports")
    protected GenSPModelTypeXmlImpl.GenSPPortsXmlImpl ports;
    @XmlElement(name = "views")
    protected GenSPModelTypeXmlImpl.GenSPViewsXmlImpl views;
    @XmlElement(name = "modelParameters")
    protected GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl modelParameters;
    public GenSPModelTypeXmlImpl.GenSPPortsXmlImpl getPorts() {
        return ports;
    }
    public void setPorts(GenSPModelTypeXmlImpl.GenSPPortsXmlImpl value) {
        this.ports = value;
    }
    public GenSPModelTypeXmlImpl.GenSPViewsXmlImpl getViews() {
        return views;
    }
    public void setViews(GenSPModelTypeXmlImpl.GenSPViewsXmlImpl value) {
        this.views = value;
    }
    public GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl getModelParameters() {
        return modelParameters;
    }
    public void setModelParameters(GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl value) {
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
        protected List<GenSPPortTypeXmlImpl> port;
        public List<GenSPPortTypeXmlImpl> getPort() {
            if (port == null) {
                port = new ArrayList<GenSPPortTypeXmlImpl>();
            }
            return this.port;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"view"})
    public static class GenSPViewsXmlImpl {
        @XmlElement(name = "view")
        protected GenSPViewTypeXmlImpl view;
        public GenSPViewTypeXmlImpl getView() {
            return view;
        }
        public void setView(GenSPViewTypeXmlImpl value) {
            this.view = value;
        }
    }
}
