package com.raltetor.PlatformExpressImpl.design;


/**
 * Declares no members, so implementing it adds no methods.
 */
public interface PxPersistentDataElementNames {
}
