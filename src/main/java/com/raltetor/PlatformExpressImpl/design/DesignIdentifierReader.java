package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.xml.PxElement;

/**
 * Reads back the identifier of a design object (PxDesignObjectIdentifier) from the element
 * that records it in a saved configuration set or persistent-data entry. The element's local
 * name tells the kind of object; the kinds that can be read back are those whose classes make
 * their identifier from an element: the persistent data of a design (PersistentDesignData,
 * whose children nest the identifier of a subdesign's object) and the design settings
 * (PxDesignSettingsImpl).
 */
final class DesignIdentifierReader {

    /** Local name of the element of a persistent-data identifier. */
    static final String PERSISTENT_DATA = "persistentDesignData";

    /** Local name of the element of a design-settings identifier. */
    static final String DESIGN_SETTINGS = "designSettings";

    /**
     * Static helper only; never instantiated.
     */
    private DesignIdentifierReader() {
    }

    /**
     * @return the identifier the element records, or null when its kind is not one of these
     */
    static PxDesignObjectIdentifier read(PxElement element) {
        if (element == null) {
            return null;
        }
        // Only the local name selects the reader; the namespace is not checked.
        String kind = element.getLocalName();
        if (PERSISTENT_DATA.equals(kind)) {
            return PersistentDesignData.identifierFromElement(element);
        }
        if (DESIGN_SETTINGS.equals(kind)) {
            return PxDesignSettingsImpl.createIdentifier(element);
        }
        // Unknown kinds give null. PersistentDesignData.identifierFromElement passes that null on,
        // so a persistent-data element that nests an unknown kind also yields no identifier.
        return null;
    }
}
