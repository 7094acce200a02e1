package com.raltetor.PlatformExpress.design;


/**
 * Pairs a component signal with a bus signal, each with its own vector.
 */
public interface PxSignalMap {
    String getComponentSignalName();
    String getBusSignalName();
    PxVector getPhysicalVector();
    PxVector getLogicalVector();
}
