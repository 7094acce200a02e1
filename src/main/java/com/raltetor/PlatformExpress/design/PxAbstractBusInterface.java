package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;

/**
 * A configurable bus interface with an abstraction id and signal maps.
 */
public interface PxAbstractBusInterface extends PxConfigurable {
    VLNVT getAbstractionId();
    PxSignalMap[] getSignalMaps();
    PxAbstractComponent getOwner();
}
