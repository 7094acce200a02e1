package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Named type driverType with no root element annotation, so it appears only as the type of another
 * property. Its three optional children are written in the order listed and are null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "driverType", propOrder = {"defaultValue", "clockDriver", "singleShotDriver"})
public class GenSPDriverTypeXmlImpl {
    @XmlElement(name = "defaultValue")
    protected GenSPDefaultValueXmlImpl defaultValue;
    @XmlElement(name = "clockDriver")
    protected GenSPClockDriverXmlImpl clockDriver;
    @XmlElement(name = "singleShotDriver")
    protected GenSPSingleShotDriverXmlImpl singleShotDriver;
    public GenSPDefaultValueXmlImpl getDefaultValue() {
        return defaultValue;
    }
    public void setDefaultValue(GenSPDefaultValueXmlImpl value) {
        this.defaultValue = value;
    }
    public GenSPClockDriverXmlImpl getClockDriver() {
        return clockDriver;
    }
    public GenSPSingleShotDriverXmlImpl getSingleShotDriver() {
        return singleShotDriver;
    }
}
