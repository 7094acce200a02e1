package com.raltetor.PlatformExpress.design;


public interface PxExternalPortReference {
    /**
     * Bounds are boxed and may be null.
     */
    Integer getLeft();
    Integer getRight();
    PxComponent getComponent();
    PxDesign getDesign();
    String getName();
    PxComponent getParentInstance();
}
