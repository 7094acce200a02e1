package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "configurableElementValues")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"configurableElementValue"})
public class GenSPConfigurableElementValuesXmlImpl {
    @XmlElement(name = "configurableElementValue")
    protected List<GenSPConfigurableElementValueXmlImpl> configurableElementValue;
    // Never null. An empty list inside a non-null wrapper still writes an empty
    // configurableElementValues element.
    public List<GenSPConfigurableElementValueXmlImpl> getConfigurableElementValue() {
        if (configurableElementValue == null) {
            configurableElementValue = new ArrayList<GenSPConfigurableElementValueXmlImpl>();
        }
        return this.configurableElementValue;
    }
}
