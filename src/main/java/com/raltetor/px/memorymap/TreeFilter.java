package com.raltetor.px.memorymap;

/**
 * A memory map filter that looks at the nodes as they are reached in a walk
 * ({@link TreeNode}: the node with its place in the walk). Given a bare node,
 * it looks at the node as seen from its own space.
 */
public interface TreeFilter extends MemoryMapFilter {

    /**
     * @param node the node as reached in the walk
     * @return true if the node's child list should not be expanded
     */
    boolean isLeaf(TreeNode node);

    /**
     * @param node the node as reached in the walk
     * @return true if the node takes part in the walk
     */
    boolean shouldInclude(TreeNode node);

    /**
     * A bare node is wrapped as seen from the top of its own space. Its address and windows come
     * only from the nodes above it in that space.
     */
    @Override
    default boolean isLeaf(MemoryMapNode node) {
        return isLeaf(new TreeNode(node));
    }

    /**
     * Same view as isLeaf: a new TreeNode built from the bare node.
     */
    @Override
    default boolean shouldInclude(MemoryMapNode node) {
        return shouldInclude(new TreeNode(node));
    }
}
