package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxSignalMap {
    String getComponentSignalName();
    String getBusSignalName();
    PxVector getPhysicalVector();
    PxVector getLogicalVector();
}
