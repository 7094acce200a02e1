package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;

/**
 * Pairs an original bus interface with its replacement.
 */
public interface PxInterfaceMapII {
    PxBusInterface getOriginalBusInterface();
    PxBusInterface getReplacementBusInterface();
}
