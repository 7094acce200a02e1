package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import java.util.Collection;

public interface AdhocSignal {
    PxComponent getOwner();
    String getName();
    String getId();
    /**
     * Width and the two bounds have separate getters; this interface does not tie them together.
     */
    int getWidth();
    int getLeftBound();
    int getRightBound();
    String getDefaultValue();
    RTLDirection getDirection();
    int getOffset();
    Collection<PxBusInterface> getMappedBusInterfaces();
    boolean isConnectedViaBusinterface();
    String getSignalName();
    PxDriver getDriver();
    void setDriver(PxDriver newDriver) throws PxDesignException;
    void setWidth(int value) throws PxDesignException;
    void remove() throws PxDesignException;
}
