package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "serviceTypeDef")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"parameters", "typeName", "typeDefinition"})
public class GenSPServiceTypeDefXmlImpl {
    // This is the nested GenSPParametersXmlImpl below, not the top-level class of the same name
    // used by remap states.
    @XmlElement(name = "parameters")
    protected GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl parameters;
    @XmlElement(name = "typeName")
    protected GenSPServiceTypeDefXmlImpl.GenSPTypeNameXmlImpl typeName;
    @XmlElement(name = "typeDefinition")
    protected List<String> typeDefinition;
    public GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
    public GenSPServiceTypeDefXmlImpl.GenSPTypeNameXmlImpl getTypeName() {
        return typeName;
    }
    // Never null. The list returned is the field itself, so strings added here are written as
    // typeDefinition elements after parameters and typeName.
    public List<String> getTypeDefinition() {
        if (typeDefinition == null) {
            typeDefinition = new ArrayList<String>();
        }
        return this.typeDefinition;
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
    public static class GenSPTypeNameXmlImpl implements HasValue {
        // Holds the text content of typeName. Because @XmlValue is present, every other field must
        // be an attribute.
        @XmlValue
        protected String value;
        @XmlAttribute(name = "constrained")
        protected Boolean constrained;
        public String getValue() {
            return value;
        }
        // Returns null when the attribute is absent, so unboxing it without a check throws
        // NullPointerException.
        public Boolean isConstrained() {
            return constrained;
        }
    }
}
