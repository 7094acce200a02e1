package com.raltetor.PlatformExpress.design;


public interface PxChannelAddressSpace {
    PxChannel getOwner();
    String getTitle();
    String description();
    long getRange();
}
