package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Marshalling writes driveConstraint, then loadConstraint, then the timing constraints. The first
 * two occur at most once and are null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstractionDefPortConstraintsType", propOrder = {"driveConstraint", "loadConstraint", "timingConstraint"})
public class GenSPAbstractionDefPortConstraintsTypeXmlImpl {
    @XmlElement(name = "driveConstraint")
    protected GenSPDriveConstraintXmlImpl driveConstraint;
    @XmlElement(name = "loadConstraint")
    protected GenSPLoadConstraintXmlImpl loadConstraint;
    @XmlElement(name = "timingConstraint")
    protected List<GenSPTimingConstraintXmlImpl> timingConstraint;
    public GenSPDriveConstraintXmlImpl getDriveConstraint() {
        return driveConstraint;
    }
    public GenSPLoadConstraintXmlImpl getLoadConstraint() {
        return loadConstraint;
    }
    // Never returns null. Timing constraints are added through this live list because there is no
    // setter.
    public List<GenSPTimingConstraintXmlImpl> getTimingConstraint() {
        if (timingConstraint == null) {
            timingConstraint = new ArrayList<GenSPTimingConstraintXmlImpl>();
        }
        return this.timingConstraint;
    }
}
