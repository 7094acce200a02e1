package com.raltetor.px.xml.access.component.model;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxServiceXml extends PxObjectXml {
    /**
     * Initiative is a free string, not an enum.
     */
    public String getInitiative();
    public PxTypeDefXml[] getServiceTypeDefs();
}
