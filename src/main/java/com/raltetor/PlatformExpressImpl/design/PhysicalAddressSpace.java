package com.raltetor.PlatformExpressImpl.design;


public interface PhysicalAddressSpace {
    /**
     * Returns the channel this address space belongs to.
     */
    PxChannel2 getChannel();
}
