package com.raltetor.PlatformExpress.design;


public interface PxChannelAddressSpace extends PxAddressSpace {
    PxChannel getOwner();
    String getTitle();
    String description();
    /**
     * Redeclared from PxAddressSpace with the same long type.
     */
    long getRange();
}
