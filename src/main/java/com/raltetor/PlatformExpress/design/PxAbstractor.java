package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

/**
 * An abstract component that adds bus interfaces, named ports and an instance name.
 */
public interface PxAbstractor extends PxAbstractComponent {
    PxAbstractBusInterface[] getBusInterfaces();
    VLNVT getIdentifier();
    String getDisplayName();
    String getInstanceName();
    PxPort getPort(String name);
}
