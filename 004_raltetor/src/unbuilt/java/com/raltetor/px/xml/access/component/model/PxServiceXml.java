package com.raltetor.px.xml.access.component.model;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;

public interface PxServiceXml {
    public PxTypeDefXml[] getServiceTypeDefs();
    public XmlElementNS getVendorExtensions();
}
