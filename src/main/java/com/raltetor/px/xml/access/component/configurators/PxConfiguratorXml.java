package com.raltetor.px.xml.access.component.configurators;

import com.raltetor.px.xml.access.common.PxNameValueXml;

/**
 * The three flags are Boolean, so each may be null; unboxing a null into boolean throws.
 */
public interface PxConfiguratorXml {
    public Boolean isOnCreation();
    public Boolean isTransform();
    public Boolean isHidden();
    public String getName();
    public PxNameValueXml[] getParameters();
    public PxToolkitXml[] getToolkits();
    public PxPresentationXml getPresentation();
}
