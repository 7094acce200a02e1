package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxPort;

/**
 * A named logical port whose physical port mappings can be added or reset.
 */
public interface PxLogicalPortII {
    String getName();
    void mapPhysicalPort(PxPort port);
    void resetPhysicalPortMappings();
}
