package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxChannelAddressSpace {
    PxChannel getOwner();
    String getTitle();
    String description();
    long getRange();
}
