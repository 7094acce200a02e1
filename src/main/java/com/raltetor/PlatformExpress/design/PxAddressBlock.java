package com.raltetor.PlatformExpress.design;


/**
 * A block tied to a bus interface and an owning component, with long address and height.
 */
public interface PxAddressBlock {
    long getAddress();
    PxBusInterface getBusInterface();
    long getHeight();
    PxComponent getOwner();
}
