package com.raltetor.px.xml.access.design.interconnect;

import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.design.PxHierInterfaceXml;

public interface PxMonitorInterconnectionXml extends PxObjectXml {
    public PxHierInterfaceXml getMonitoredActiveInterface();
    /**
     * One monitored interface, any number of monitors.
     */
    public PxHierInterfaceXml[] getMonitorInterfaces();
}
