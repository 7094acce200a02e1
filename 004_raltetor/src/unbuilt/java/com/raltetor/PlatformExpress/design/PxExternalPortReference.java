package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxExternalPortReference {
    Integer getLeft();
    Integer getRight();
    PxComponent getComponent();
    PxDesign getDesign();
    String getName();
    PxComponent getParentInstance();
}
