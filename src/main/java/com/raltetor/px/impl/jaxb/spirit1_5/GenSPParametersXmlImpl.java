package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "parameters")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"parameter"})
public class GenSPParametersXmlImpl {
    @XmlElement(name = "parameter")
    protected List<GenSPNameValuePairTypeXmlImpl> parameter;
    // Never null and returned live. Each parameter child becomes one entry, kept in document
    // order.
    public List<GenSPNameValuePairTypeXmlImpl> getParameter() {
        if (parameter == null) {
            parameter = new ArrayList<GenSPNameValuePairTypeXmlImpl>();
        }
        return this.parameter;
    }
}
