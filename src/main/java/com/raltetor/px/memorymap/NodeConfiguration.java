package com.raltetor.px.memorymap;

/**
 * Marks a memory map node whose placement is set by configuration. The node
 * keeps it ({@link MemoryMapNode#setConfiguration(NodeConfiguration)}), and
 * {@link MemoryMapNode#getConfigurableNode()} finds the node that carries it.
 */
public interface NodeConfiguration {
}
