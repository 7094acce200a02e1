package com.raltetor.px.memorymap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a memory map depth first and returns its blocks: the nodes the
 * filter includes and calls leaves. It does not descend below a leaf or an
 * excluded node, skips blocks that lie wholly outside the windows above
 * them, and does not enter a space again that it is already walking through.
 */
public class MemoryMapIterator implements Iterator<TreeNode> {

    private final MemoryMapFilter filter;
    private final Deque<TreeNode> pending = new ArrayDeque<TreeNode>();
    private TreeNode next;

    /**
     * @param start the node to walk from
     * @param filter decides which nodes are walked and which are blocks;
     *            null walks every node and returns the nodes without children
     */
    public MemoryMapIterator(MemoryMapNode start, MemoryMapFilter filter) {
        this.filter = filter;
        // The start node alone is on the stack at first. It is returned itself if it is an
        // included leaf.
        pending.push(new TreeNode(start));
    }

    @Override
    public boolean hasNext() {
        if (next == null) {
            next = findNext();
        }
        return next != null;
    }

    @Override
    public TreeNode next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        TreeNode found = next;
        next = null;
        return found;
    }

    private TreeNode findNext() {
        while (!pending.isEmpty()) {
            TreeNode current = pending.pop();
            if (!shouldInclude(current)) {
                continue;
            }
            if (isLeaf(current)) {
                // An included leaf that lies wholly outside the windows above it is dropped.
                if (current.isClippedAway()) {
                    continue;
                }
                return current;
            }
            List<MemoryMapNode> children = current.getNode().getChildren();
            // Pushing the children last to first pops the first child first, which keeps the walk
            // depth first.
            for (int i = children.size() - 1; i >= 0; i--) {
                MemoryMapNode child = children.get(i);
                // A link to a space the current path already passes through is skipped, so a space
                // that reaches itself does not loop forever.
                if (child.getTarget() != null && current.reaches(child.getTarget())) {
                    continue;
                }
                pending.push(new TreeNode(current, child));
            }
        }
        return null;
    }

    private boolean shouldInclude(TreeNode node) {
        if (filter == null) {
            return true;
        }
        // A TreeFilter sees the walk node with its path; a plain filter sees only the map node.
        if (filter instanceof TreeFilter) {
            return ((TreeFilter) filter).shouldInclude(node);
        }
        return filter.shouldInclude(node.getNode());
    }

    private boolean isLeaf(TreeNode node) {
        if (filter == null) {
            return node.getNode().getChildren().isEmpty();
        }
        if (filter instanceof TreeFilter) {
            return ((TreeFilter) filter).isLeaf(node);
        }
        return filter.isLeaf(node.getNode());
    }
}
