package com.raltetor.px.design.memmap;

/**
 * Memory map data that belongs to a remap state.
 */
public interface RemapData {

    /** @return the name of the remap state, or null */
    String getState();
}
