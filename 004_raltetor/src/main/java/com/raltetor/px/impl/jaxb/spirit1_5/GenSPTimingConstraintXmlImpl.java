package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "timingConstraint")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"clockName", "clockEdge", "delayType"})
public class GenSPTimingConstraintXmlImpl {
    @XmlElement(name = "clockName")
    protected String clockName;
    @XmlElement(name = "clockEdge")
    protected GenSPEdgeValueTypeXmlImpl clockEdge;
    @XmlElement(name = "delayType")
    protected GenSPDelayValueTypeXmlImpl delayType;
    public String getClockName() {
        return clockName;
    }
    public void setClockName(String value) {
        this.clockName = value;
    }
    public GenSPEdgeValueTypeXmlImpl getClockEdge() {
        return clockEdge;
    }
    public void setClockEdge(GenSPEdgeValueTypeXmlImpl value) {
        this.clockEdge = value;
    }
    public GenSPDelayValueTypeXmlImpl getDelayType() {
        return delayType;
    }
    public void setDelayType(GenSPDelayValueTypeXmlImpl value) {
        this.delayType = value;
    }
}
