package com.raltetor.px.memorymap;

/**
 * The object that enables overlapping of indexed term names within a channel
 * ({@code PxChannel2.getOverlapEnabler()}). Nothing in the files calls a
 * member of it, so it declares none.
 */
public interface OverlapEnabler {
}
