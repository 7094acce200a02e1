package com.raltetor.px.xml.access.design.adhocconnect;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxAdHocConnectionXml extends PxObjectXml {
    /**
     * A tied value as a string, next to internal and external port references.
     */
    public String getTiedValue();
    public PxInternalPortReferenceXml[] getInternalPortReferences();
    public PxExternalPortReferenceXml[] getExternalPortReferences();
}
