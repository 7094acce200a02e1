package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFormatTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRangeTypeTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPResolveTypeXmlImpl;
import java.util.List;

public interface HasCommonAttributes {
    public GenSPResolveTypeXmlImpl getResolve();
    public String getId();
    public String getDependency();
    public String getMinimum();
    public String getMaximum();
    public GenSPRangeTypeTypeXmlImpl getRangeType();
    public Float getOrder();
    public String getChoiceRef();
    public GenSPFormatTypeXmlImpl getFormat();
    public String getPrompt();
    public List<String> getConfigGroups();
}
