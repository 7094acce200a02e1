package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxAbstractor extends PxAbstractComponent {
    PxAbstractBusInterface[] getBusInterfaces();
    VLNVT getIdentifier();
    String getDisplayName();
    String getInstanceName();
    PxPort getPort(String name);
}
