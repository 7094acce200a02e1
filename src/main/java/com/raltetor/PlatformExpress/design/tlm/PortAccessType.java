package com.raltetor.PlatformExpress.design.tlm;

/**
 * How a transactional port is accessed, as the IP-XACT schema names it.
 */
public enum PortAccessType {
    ref, ptr;

    /**
     * Returns the access type named by the given string, ignoring case,
     * or null if there is none.
     */
    public static PortAccessType getValue(String name) {
        // Matching ignores case, so "REF" also yields ref; null or unknown names yield null.
        for (PortAccessType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
