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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressBlockType", propOrder = {"usage", "_volatile", "access", "register", "registerFile", "typeIdentifier", "id", "description", "name", "displayName", "constraintSetId", "vector", "driveConstraint", "loadConstraint", "timingConstraint", "parameters", "vendorExtensions"})
public class GenSPAddressBlockTypeXmlImpl implements HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "usage")
    protected GenSPUsageTypeXmlImpl usage;
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    @XmlElement(name = "register")
    protected List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> register;
    @XmlElement(name = "registerFile")
    protected List<GenSPRegisterFileXmlImpl> registerFile;
    @XmlElement(name = "typeIdentifier")
    protected String typeIdentifier;
    @XmlElement(name = "id")
    protected String id;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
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
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public GenSPUsageTypeXmlImpl getUsage() {
        return usage;
    }
    public void setUsage(GenSPUsageTypeXmlImpl value) {
        this.usage = value;
    }
    public Boolean isVolatile() {
        return _volatile;
    }
    public void setVolatile(Boolean value) {
        this._volatile = value;
    }
    public GenSPAccessTypeXmlImpl getAccess() {
        return access;
    }
    public void setAccess(GenSPAccessTypeXmlImpl value) {
        this.access = value;
    }
    public List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> getRegister() {
        if (register == null) {
            register = new ArrayList<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl>();
        }
        return this.register;
    }
    public List<GenSPRegisterFileXmlImpl> getRegisterFile() {
        if (registerFile == null) {
            registerFile = new ArrayList<GenSPRegisterFileXmlImpl>();
        }
        return this.registerFile;
    }
    public String getTypeIdentifier() {
        return typeIdentifier;
    }
    public void setTypeIdentifier(String value) {
        this.typeIdentifier = value;
    }
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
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
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value) {
        this.vendorExtensions = value;
    }
}
