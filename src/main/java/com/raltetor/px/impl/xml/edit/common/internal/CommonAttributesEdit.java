package com.raltetor.px.impl.xml.edit.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFormatTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRangeTypeTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPResolveTypeXmlImpl;
import java.util.List;

/**
 * Write side of the attributes shared by these elements. Config groups have only a getter, which
 * returns a List.
 */
public interface CommonAttributesEdit {
    public List<String> getConfigGroups();
    public void setDependency(String value);
    public void setFormat(GenSPFormatTypeXmlImpl value);
    public void setId(String value);
    public void setMaximum(String value);
    public void setMinimum(String value);
    /**
     * Takes a boxed Float, so null is an accepted argument.
     */
    public void setOrder(Float value);
    public void setRangeType(GenSPRangeTypeTypeXmlImpl value);
    public void setResolve(GenSPResolveTypeXmlImpl value);
}
