package com.raltetor.px.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.common.PxNameValueXml;

public interface PxValidatorXml {
    /**
     * Boolean, so it may be null; unboxing a null throws NullPointerException.
     */
    public Boolean validateOnCreation();
    public String getLoad();
    public String[] getNames();
    public PxNameValueXml[] getParameters();
    public XmlElementNS[] getOtherElements();
}
