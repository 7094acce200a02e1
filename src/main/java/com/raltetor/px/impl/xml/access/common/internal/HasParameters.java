package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPParametersXmlImpl;

public interface HasParameters {
    public GenSPParametersXmlImpl getParameters();
}
