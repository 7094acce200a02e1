package com.raltetor.PlatformExpress.design.tlm;

import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import java.math.BigInteger;

public interface TLMPort extends PxPort {
    TLMPortService getPortService();
    PortAccessType getPortAccessType();
    String getPortAccessHandle();
    /**
     * Connection limits are BigInteger values, so they are not bounded by the int or long range.
     */
    BigInteger getMaxConnections();
    BigInteger getMinConnections();
    boolean isAllLogicalInitiativesAllowed();
    RTLDirection getDirection();
}
