package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "serviceTypeDef")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"parameters"})
public class GenSPServiceTypeDefXmlImpl {
    @XmlElement(name = "parameters")
    protected GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl parameters;
    public GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
    public void setParameters(GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl value) {
        this.parameters = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"parameter"})
    public static class GenSPParametersXmlImpl {
        @XmlElement(name = "parameter")
        protected List<GenSPNameValuePairTypeXmlImpl> parameter;
        public List<GenSPNameValuePairTypeXmlImpl> getParameter() {
            if (parameter == null) {
                parameter = new ArrayList<GenSPNameValuePairTypeXmlImpl>();
            }
            return this.parameter;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPTypeNameXmlImpl {
    }
}
