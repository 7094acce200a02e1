package com.raltetor.PlatformExpress.util;


/**
 * Declares no members, so implementing it adds no required methods.
 */
public interface PxTypedParameterList {
}
