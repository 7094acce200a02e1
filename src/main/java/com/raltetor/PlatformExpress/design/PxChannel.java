package com.raltetor.PlatformExpress.design;

import com.raltetor.px.xml.access.component.PxChannelXml;

public interface PxChannel {
    PxBusInterfaceTemplate[] getBusInterfaceTemplates();
    PxComponent getComponent();
    PxBusInterface[] getConnectedMasters();
    PxBusInterface[] getMirrorBusInterfaces();
    String getName();
    /**
     * Untyped (Object), unlike getAddressSpace, which returns PxChannelAddressSpace.
     */
    Object getPhysicalAddressSpace();
    PxChannelXml getStaticData();
    String getInstanceName();
    PxBusInterface[] getConnectedBusInterfaces();
    PxChannelAddressSpace getAddressSpace();
}
