package com.raltetor.PlatformExpress.design;

import com.raltetor.px.xml.access.component.model.PxPortXml;
import java.util.Collection;

public interface PxPort extends PxDesignPart {
    String getName();
    String getSignalName();
    PxComponent getOwner();
    String getMethodology();
    Collection<PxBusInterface> getMappedBusInterfaces();
    boolean isConnectedViaBusinterface();
    /**
     * Exposes the port's XML model alongside this design-level view of it.
     */
    PxPortXml getStaticData();
}
