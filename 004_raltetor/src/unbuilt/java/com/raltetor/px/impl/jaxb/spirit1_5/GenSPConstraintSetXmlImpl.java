package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "constraintSet")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"constraintSetId", "description", "name", "displayName", "vector", "driveConstraint", "loadConstraint", "timingConstraint"})
public class GenSPConstraintSetXmlImpl implements HasName, HasNameGroup {
    @XmlElement(name = "constraintSetId")
    protected String constraintSetId;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "vector")
    protected GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl vector;
    @XmlElement(name = "driveConstraint")
    protected GenSPDriveConstraintXmlImpl driveConstraint;
    @XmlElement(name = "loadConstraint")
    protected GenSPLoadConstraintXmlImpl loadConstraint;
    @XmlElement(name = "timingConstraint")
    protected List<GenSPTimingConstraintXmlImpl> timingConstraint;
    public String getConstraintSetId() {
        return constraintSetId;
    }
    public void setConstraintSetId(String value) {
        this.constraintSetId = value;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String value) {
        this.displayName = value;
    }
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl getVector() {
        return vector;
    }
    public void setVector(GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl value) {
        this.vector = value;
    }
    public GenSPDriveConstraintXmlImpl getDriveConstraint() {
        return driveConstraint;
    }
    public void setDriveConstraint(GenSPDriveConstraintXmlImpl value) {
        this.driveConstraint = value;
    }
    public GenSPLoadConstraintXmlImpl getLoadConstraint() {
        return loadConstraint;
    }
    public void setLoadConstraint(GenSPLoadConstraintXmlImpl value) {
        this.loadConstraint = value;
    }
    public List<GenSPTimingConstraintXmlImpl> getTimingConstraint() {
        if (timingConstraint == null) {
            timingConstraint = new ArrayList<GenSPTimingConstraintXmlImpl>();
        }
        return this.timingConstraint;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPVectorXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPLeftXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPRightXmlImpl {
        }
    }
}
