package com.raltetor.px.memorymap;

/**
 * Decides which nodes of a memory map a walk visits and where it stops
 * descending.
 */
public interface MemoryMapFilter {

    /**
     * @param node the node
     * @return true if the node's child list should not be expanded: the node
     *         is a block of the walk
     */
    boolean isLeaf(MemoryMapNode node);

    /**
     * @param node the node
     * @return true if the node (and what lies below it) takes part in the walk
     */
    boolean shouldInclude(MemoryMapNode node);
}
