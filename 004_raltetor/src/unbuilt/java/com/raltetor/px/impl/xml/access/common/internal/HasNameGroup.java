package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConstraintSetXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDriveConstraintXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLoadConstraintXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPTimingConstraintXmlImpl;
import java.util.List;

public interface HasNameGroup {
    public String getDescription();
    public String getName();
    public String getDisplayName();
    public String getConstraintSetId();
    public void setConstraintSetId(String value);
    public void setDescription(String value);
    public void setName(String value);
    public void setDisplayName(String value);
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl getVector();
    public void setVector(GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl value);
    public GenSPDriveConstraintXmlImpl getDriveConstraint();
    public void setDriveConstraint(GenSPDriveConstraintXmlImpl value);
    public GenSPLoadConstraintXmlImpl getLoadConstraint();
    public void setLoadConstraint(GenSPLoadConstraintXmlImpl value);
    public List<GenSPTimingConstraintXmlImpl> getTimingConstraint();
}
