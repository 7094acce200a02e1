package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxVector;

/**
 * A PxPort that can remove either itself or only its connections.
 */
public interface AdhocPort extends PxPort {
    void remove() throws PxDesignException;
    void removeConnections() throws PxDesignException;
    PxVector getVector(Integer range_left, Integer range_right);
}
