package com.raltetor.PlatformExpress.design;

import java.util.Collection;

public interface PxLogicalPort {
    String getName();
    String getMethodology();
    boolean isAddress();
    boolean isData();
    /**
     * Each logical port gives access to a collection of physical ports.
     */
    Collection<PxPort> getPorts();
}
