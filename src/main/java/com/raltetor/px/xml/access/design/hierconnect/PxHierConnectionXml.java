package com.raltetor.px.xml.access.design.hierconnect;

import com.raltetor.px.xml.access.design.PxActiveInterfaceXml;

public interface PxHierConnectionXml {
    /**
     * Gives the interface both as a reference string and as an object.
     */
    public String getInterfaceRef();
    public PxActiveInterfaceXml getInterface();
}
