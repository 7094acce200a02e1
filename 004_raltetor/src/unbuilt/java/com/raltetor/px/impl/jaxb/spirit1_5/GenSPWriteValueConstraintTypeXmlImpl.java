package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "writeValueConstraintType", propOrder = {"minimum", "maximum"})
public class GenSPWriteValueConstraintTypeXmlImpl {
    @XmlElement(name = "minimum")
    protected XmlElementNS minimum;
    @XmlElement(name = "maximum")
    protected XmlElementNS maximum;
    public XmlElementNS getMinimum() {
        return minimum;
    }
    public void setMinimum(XmlElementNS value) {
        this.minimum = value;
    }
    public XmlElementNS getMaximum() {
        return maximum;
    }
    public void setMaximum(XmlElementNS value) {
        this.maximum = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPMaximumXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPMinimumXmlImpl {
    }
}
