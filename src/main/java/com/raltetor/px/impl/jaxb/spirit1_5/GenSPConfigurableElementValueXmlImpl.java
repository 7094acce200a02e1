package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "configurableElementValue")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenSPConfigurableElementValueXmlImpl implements HasValue {
    @XmlAttribute(name = "referenceId")
    protected String referenceId;
    @XmlValue
    protected String value;
    public String getReferenceId() {
        return referenceId;
    }
    public void setReferenceId(String value) {
        this.referenceId = value;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
