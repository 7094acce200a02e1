package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * A root element. propOrder writes the children in the order clockName, clockEdge, delayType, and
 * each getter returns null when its child is absent.
 */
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
    public GenSPEdgeValueTypeXmlImpl getClockEdge() {
        return clockEdge;
    }
    public GenSPDelayValueTypeXmlImpl getDelayType() {
        return delayType;
    }
}
