package com.raltetor.px.impl.jaxb.ip4_5;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPParametersXmlImpl;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "designParams")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"parameters"})
public class GenIPDesignParamsXmlImpl implements HasParameters {
    // Null when the document has no parameters element, and getParameters then returns null.
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
}
