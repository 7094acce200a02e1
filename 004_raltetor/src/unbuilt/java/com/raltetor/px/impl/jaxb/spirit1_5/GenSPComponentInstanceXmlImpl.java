package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

@XmlRootElement(name = "componentInstance")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"instanceName", "displayName", "description", "componentRef", "configurableElementValues", "vendorExtensions", "name", "constraintSetId", "vector", "driveConstraint", "loadConstraint", "timingConstraint", "parameters"})
public class GenSPComponentInstanceXmlImpl implements HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "instanceName")
    protected String instanceName;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "componentRef")
    protected GenSPLibraryRefTypeXmlImpl componentRef;
    @XmlElement(name = "configurableElementValues")
    protected GenSPConfigurableElementValuesXmlImpl configurableElementValues;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "constraintSetId")
    protected String constraintSetId;
    @XmlElement(name = "vector")
    protected GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl vector;
    @XmlElement(name = "driveConstraint")
    protected GenSPDriveConstraintXmlImpl driveConstraint;
    @XmlElement(name = "loadConstraint")
    protected GenSPLoadConstraintXmlImpl loadConstraint;
    @XmlElement(name = "timingConstraint")
    protected List<GenSPTimingConstraintXmlImpl> timingConstraint;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    public String getInstanceName() {
        return instanceName;
    }
    public void setInstanceName(String value) {
        this.instanceName = value;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String value) {
        this.displayName = value;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }
    public GenSPLibraryRefTypeXmlImpl getComponentRef() {
        return componentRef;
    }
    public void setComponentRef(GenSPLibraryRefTypeXmlImpl value) {
        this.componentRef = value;
    }
    public GenSPConfigurableElementValuesXmlImpl getConfigurableElementValues() {
        return configurableElementValues;
    }
    public void setConfigurableElementValues(GenSPConfigurableElementValuesXmlImpl value) {
        this.configurableElementValues = value;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value) {
        this.vendorExtensions = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getConstraintSetId() {
        return constraintSetId;
    }
    public void setConstraintSetId(String value) {
        this.constraintSetId = value;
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
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
    public void setParameters(GenSPParametersXmlImpl value) {
        this.parameters = value;
    }
}
