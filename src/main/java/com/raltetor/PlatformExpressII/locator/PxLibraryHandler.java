package com.raltetor.PlatformExpressII.locator;


/**
 * Declares no members.
 */
public interface PxLibraryHandler {
}
