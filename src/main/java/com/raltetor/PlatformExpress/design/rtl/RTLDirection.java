package com.raltetor.PlatformExpress.design.rtl;

/**
 * Direction of an RTL port.
 */
public enum RTLDirection {
    IN, OUT, INOUT;

    /**
     * Returns the direction named by the given string, ignoring case,
     * or null if there is none.
     */
    public static RTLDirection getValue(String name) {
        // A null or unknown name never throws; it falls through the loop and yields null.
        for (RTLDirection direction : values()) {
            if (direction.name().equalsIgnoreCase(name)) {
                return direction;
            }
        }
        return null;
    }
}
