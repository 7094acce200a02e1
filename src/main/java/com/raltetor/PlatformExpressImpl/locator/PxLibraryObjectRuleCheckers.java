package com.raltetor.PlatformExpressImpl.locator;

import java.util.HashMap;
import java.util.Map;

/**
 * The rule checkers the indexer runs on every library object of a type before
 * the object is indexed (see PxLibraryInformationProvidersFactory for the
 * information providers of a type). No type has checkers registered: the
 * files hold no PxLibraryObjectRuleChecker.
 */
public class PxLibraryObjectRuleCheckers {
    /**
     * Nothing in this class adds entries, so every lookup yields null.
     */
    private static Map<String, PxLibraryObjectRuleChecker[]> checkersByType = new HashMap<String, PxLibraryObjectRuleChecker[]>();

    /**
     * @return the checkers of the object type, or null if it has none
     */
    public static PxLibraryObjectRuleChecker[] getCheckers(String objectType) {
        // A type with no entry, including a null type, gives null rather than an empty array.
        return checkersByType.get(objectType);
    }
}
