package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxInternalPortReference extends PxExternalPortReference {
    String getComponentReference();
    PxPort getPort();
}
