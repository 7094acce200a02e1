package com.raltetor.PlatformExpress.design;

import java.util.Collection;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxLogicalPort {
    String getName();
    String getMethodology();
    boolean isAddress();
    boolean isData();
    Collection<PxPort> getPorts();
}
