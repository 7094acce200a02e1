package com.raltetor.px.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;

/**
 * Common fields of named elements; XmlUtilities.getAttribute searches its attribute array.
 */
public interface PxObjectXml {
    public String getDescription();
    public String getName();
    public String getDisplayName();
    public PxNameValueXml[] getParameters();
    public XmlElementNS getVendorExtensions();
    public PxAttributeXml[] getAttributes();
}
