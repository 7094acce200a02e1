package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxAbstractionDefinition {
    VLNVT getId();
    PxLogicalPort[] getLogicalPorts();
}
