package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;

/**
 * A port that also has an identifier, a unique id and an RTL direction.
 */
public interface PxPortII extends PxPort {
    String getId();
    Object getUniqueId();
    RTLDirection getDirection();
}
