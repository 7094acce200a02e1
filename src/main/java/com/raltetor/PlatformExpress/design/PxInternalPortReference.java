package com.raltetor.PlatformExpress.design;


/**
 * Adds the owning component reference and the referenced port to an external port reference.
 */
public interface PxInternalPortReference extends PxExternalPortReference {
    String getComponentReference();
    PxPort getPort();
}
