package com.raltetor.px.memorymap;

/**
 * A block of a flattened memory map: the data of a leaf reached by a walk,
 * with its place as seen through the ranges above it (the geometry) and its
 * place before that clipping (the unclipped geometry).
 */
public class FlatBlock {

    private final Object data;
    private final BlockGeometry geometry;
    private final BlockGeometry unclippedGeometry;

    /**
     * Takes the block a walk reached.
     *
     * @param node the leaf as reached by a {@link MemoryMapIterator}
     */
    public FlatBlock(TreeNode node) {
        // Data and both geometries are read once, here, from the node the walk reached. The block
        // keeps those references and never reads the node again.
        data = node.getData();
        geometry = node.getGeometry();
        unclippedGeometry = node.getUnclippedGeometry();
    }

    /**
     * @return the user object of the leaf (a memory map data object)
     */
    public Object getData() {
        return data;
    }

    /**
     * @return the place of the block as seen through the ranges above it
     */
    public BlockGeometry getGeometry() {
        return geometry;
    }

    /**
     * @return the place of the block without clipping
     */
    public BlockGeometry getUnclippedGeometry() {
        return unclippedGeometry;
    }
}
