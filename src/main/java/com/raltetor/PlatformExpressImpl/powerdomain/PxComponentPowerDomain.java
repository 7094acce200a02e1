package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxPort;

/**
 * A power domain inside one component, linked to a design-level parent domain.
 */
public interface PxComponentPowerDomain extends PxPowerDomain {
    PxComponent getOwner();
    PxDesignPowerDomain getParent();
    PxBusInterface[] getBusInterfaces();
    PxPort[] getPorts();
}
