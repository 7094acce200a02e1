package com.raltetor.px.xml.access.component.configurators;

import com.raltetor.px.xml.access.common.PxNameValueXml;

public interface PxConfiguratorXml {
    public Boolean isOnCreation();
    public Boolean isTransform();
    public Boolean isInitialize();
    public Boolean isHidden();
    public String getName();
    public PxNameValueXml[] getParameters();
    public Boolean isWizomatic();
    public PxToolkitXml[] getToolkits();
    public PxPresentationXml getPresentation();
}
