package com.raltetor.px.hdl;

/**
 * The time units of driver timing, smallest first; PxDriverFactoryII.converter
 * holds their sizes in femto-seconds at the same index.
 */
public interface TimeUnits {

    /**
     * Keep this order: index i here and in converter name the same unit.
     */
    String[] timeUnits = { "fs", "ps", "ns", "us", "ms", "s", "min", "h" };
}
