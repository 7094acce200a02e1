package com.raltetor.PlatformExpress.util;


/**
 * Unlike PxParameterList, neither method here declares a checked exception.
 */
public interface PxMutableParameterList {
    void setParameter(String name, String value);
    void removeParameter(String name);
}
