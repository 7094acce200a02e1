package com.raltetor.PlatformExpressII.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import java.util.Set;

public interface PxRemapSet {
    /**
     * Returns the names of the remaps active for the given bus interface.
     */
    Set<String> getActiveRemaps(PxBusInterface busInterface);
}
