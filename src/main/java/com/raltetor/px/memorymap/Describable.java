package com.raltetor.px.memorymap;

/**
 * An object of a memory map that gives a description of itself for messages.
 */
public interface Describable {

    /**
     * @return the description
     */
    String description();
}
