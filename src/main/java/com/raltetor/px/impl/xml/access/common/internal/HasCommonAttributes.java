package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFormatTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRangeTypeTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPResolveTypeXmlImpl;
import java.util.List;

public interface HasCommonAttributes {
    public String getChoiceRef();
    public List<String> getConfigGroups();
    public String getDependency();
    public GenSPFormatTypeXmlImpl getFormat();
    public String getId();
    public String getMaximum();
    public String getMinimum();
    public Float getOrder();
    public String getPrompt();
    public GenSPRangeTypeTypeXmlImpl getRangeType();
    public GenSPResolveTypeXmlImpl getResolve();
}
