package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.xml.PxElement;

/**
 * Registered per object type in PxLibraryObjectRuleCheckers; each call receives the whole library
 * object element.
 */
public interface PxLibraryObjectRuleChecker {
    void check(PxElement object);
}
