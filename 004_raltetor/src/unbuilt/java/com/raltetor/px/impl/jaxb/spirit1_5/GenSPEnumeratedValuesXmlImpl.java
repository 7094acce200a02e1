package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "enumeratedValues")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"enumeratedValue"})
public class GenSPEnumeratedValuesXmlImpl {
    @XmlElement(name = "enumeratedValue")
    protected List<GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl> enumeratedValue;
    public List<GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl> getEnumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new ArrayList<GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl>();
        }
        return this.enumeratedValue;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPEnumeratedValueXmlImpl {
    }
}
