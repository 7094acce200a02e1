package com.raltetor.PlatformExpressImpl.powerdomain;


/**
 * Anything that has a name and a set of power domain constraints.
 */
public interface PxPowerDomain {
    PxPDConstraints getConstraints();
    String getName();
}
