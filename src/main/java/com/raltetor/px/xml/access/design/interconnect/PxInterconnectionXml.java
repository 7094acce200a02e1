package com.raltetor.px.xml.access.design.interconnect;

import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.design.PxActiveInterfaceXml;

public interface PxInterconnectionXml extends PxObjectXml {
    /**
     * The interfaces come as an array of any length.
     */
    public PxActiveInterfaceXml[] getActiveInterfaces();
}
