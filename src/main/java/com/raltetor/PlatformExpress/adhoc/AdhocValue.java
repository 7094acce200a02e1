package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;

/**
 * Both getPin and getPort return a PxPort.
 */
public interface AdhocValue {
    PxPort getPin();
    PxPort getPort();
    int getOffset();
    String getValue();
    int getWidth();
    void remove() throws PxDesignException;
}
