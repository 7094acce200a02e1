package com.raltetor.px.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;

/**
 * Has the same description, display name, extension and attribute getters as PxObjectXml, but is
 * not a subtype of it.
 */
public interface PxNameValueXml {
    public String getName();
    public String getDescription();
    public String getDisplayName();
    public PxConfigurabilityDescriptor getValue();
    public XmlElementNS getVendorExtensions();
    public PxAttributeXml[] getAttributes();
}
