package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Each child is optional and reads as null when absent. Output follows propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portWireType", propOrder = {"direction", "vector", "driver", "constraintSets", "wireTypeDefs", "allLogicalDirectionsAllowed"})
public class GenSPPortWireTypeXmlImpl {
    @XmlElement(name = "direction")
    protected GenSPComponentPortDirectionTypeXmlImpl direction;
    @XmlElement(name = "vector")
    protected GenSPVectorXmlImpl vector;
    @XmlElement(name = "driver")
    protected GenSPDriverTypeXmlImpl driver;
    @XmlElement(name = "constraintSets")
    protected GenSPConstraintSetsXmlImpl constraintSets;
    @XmlElement(name = "wireTypeDefs")
    protected GenSPWireTypeDefsXmlImpl wireTypeDefs;
    // A wrapper type, so isAllLogicalDirectionsAllowed returns null rather than false when the
    // element is missing.
    @XmlElement(name = "allLogicalDirectionsAllowed")
    protected Boolean allLogicalDirectionsAllowed;
    public GenSPComponentPortDirectionTypeXmlImpl getDirection() {
        return direction;
    }
    // The setters store the reference as given, and null drops the element on write.
    public void setDirection(GenSPComponentPortDirectionTypeXmlImpl value) {
        this.direction = value;
    }
    public GenSPVectorXmlImpl getVector() {
        return vector;
    }
    public void setVector(GenSPVectorXmlImpl value) {
        this.vector = value;
    }
    public GenSPDriverTypeXmlImpl getDriver() {
        return driver;
    }
    public void setDriver(GenSPDriverTypeXmlImpl value) {
        this.driver = value;
    }
    public GenSPConstraintSetsXmlImpl getConstraintSets() {
        return constraintSets;
    }
    public GenSPWireTypeDefsXmlImpl getWireTypeDefs() {
        return wireTypeDefs;
    }
    public Boolean isAllLogicalDirectionsAllowed() {
        return allLogicalDirectionsAllowed;
    }
}
