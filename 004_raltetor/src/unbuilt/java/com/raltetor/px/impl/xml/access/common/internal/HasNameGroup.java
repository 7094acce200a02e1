package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConstraintSetXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDriveConstraintXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPHierInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLoadConstraintXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValuePairTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPTimingConstraintXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVendorExtensionsXmlImpl;
import java.util.List;

public interface HasNameGroup {
    public String getName();
    public void setName(String value);
    public String getDisplayName();
    public void setDisplayName(String value);
    public String getDescription();
    public void setDescription(String value);
    public GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl getValue();
    public void setValue(GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl value);
    public GenSPVendorExtensionsXmlImpl getVendorExtensions();
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value);
    public GenSPHierInterfaceXmlImpl getMonitoredActiveInterface();
    public void setMonitoredActiveInterface(GenSPHierInterfaceXmlImpl value);
    public List<GenSPHierInterfaceXmlImpl> getMonitorInterface();
    public List<GenSPInterfaceXmlImpl> getActiveInterface();
    public String getTiedValue();
    public void setTiedValue(String value);
    public List<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl> getExternalPortReference();
    public List<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl> getInternalPortReference();
    public String getConstraintSetId();
    public void setConstraintSetId(String value);
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl getVector();
    public void setVector(GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl value);
    public GenSPDriveConstraintXmlImpl getDriveConstraint();
    public void setDriveConstraint(GenSPDriveConstraintXmlImpl value);
    public GenSPLoadConstraintXmlImpl getLoadConstraint();
    public void setLoadConstraint(GenSPLoadConstraintXmlImpl value);
    public List<GenSPTimingConstraintXmlImpl> getTimingConstraint();
}
