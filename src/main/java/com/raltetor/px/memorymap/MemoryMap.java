package com.raltetor.px.memorymap;

/**
 * A memory map: a space of its own whose top is a root, from which the
 * addresses of its blocks are counted.
 */
public class MemoryMap extends SpaceNode {

    public MemoryMap() {
        // Every map is a root, so getConfigurableNode stops its upward search here.
        setRoot(true);
    }
}
