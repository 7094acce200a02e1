package com.raltetor.px.memorymap;

/**
 * A memory map node as reached in a walk: the node with the address and bit
 * it lies at (counted from the top of the walk) and the window it is seen
 * through (the fixed ranges of the nodes above it). The same node can be
 * reached by several paths when its space is linked from several places.
 */
public class TreeNode {

    private final MemoryMapNode node;
    private TreeNode parent;
    private long baseAddress;
    private int bitPosition;
    /**
     * Clip bounds start unbounded. Each window on the path can only narrow them, never widen them.
     */
    private long clipStart = Long.MIN_VALUE;
    private long clipEnd = Long.MAX_VALUE;
    private int clipBitStart = Integer.MIN_VALUE;
    private int clipBitEnd = Integer.MAX_VALUE;

    /**
     * The node as seen from the top of its own space.
     *
     * @param node the node
     */
    public TreeNode(MemoryMapNode node) {
        this.node = node;
        // Roots and parentless nodes start the walk at address 0, bit 0. Any other node is placed
        // under a new view of its parent, built recursively up to the top of its space, so every
        // window above it applies.
        if (node.getParent() != null && !node.isRoot()) {
            place(new TreeNode(node.getParent()));
        } else {
            // A top node still applies its own window and, for a link, its target's.
            clip(node);
        }
    }

    /**
     * The child of a node reached in a walk.
     */
    TreeNode(TreeNode parent, MemoryMapNode node) {
        this.node = node;
        place(parent);
    }

    private void place(TreeNode parentView) {
        parent = parentView;
        // Addresses add up along the path and stop at Long.MAX_VALUE instead of wrapping. Bit
        // positions are added without that guard.
        baseAddress = add(parentView.baseAddress, node.getRelativeAddress());
        bitPosition = parentView.bitPosition + node.getRelativeBit();
        // The parent's clip is copied before narrowing, so a child can see less than its parent
        // but never more.
        clipStart = parentView.clipStart;
        clipEnd = parentView.clipEnd;
        clipBitStart = parentView.clipBitStart;
        clipBitEnd = parentView.clipBitEnd;
        clip(node);
    }

    private void clip(MemoryMapNode current) {
        narrow(current.getWindow());
        // A link also applies its target space's window, so a linked space is clipped by both
        // windows.
        if (current.getTarget() != null) {
            narrow(current.getTarget().getWindow());
        }
    }

    private void narrow(Dimension window) {
        if (window == null) {
            return;
        }
        // The window starts at this node's address. With base 0x1000 and a window of 0x100, the
        // address clip becomes at most [0x1000, 0x1100).
        clipStart = Math.max(clipStart, baseAddress);
        clipEnd = Math.min(clipEnd, add(baseAddress, window.getValue()));
        // A window with unlimited bits leaves the bit bounds untouched. Otherwise, bit position 8
        // with 4 bits clips to at most [8, 12).
        if (window.getBits() != Dimension.UNLIMITED_BITS) {
            clipBitStart = Math.max(clipBitStart, bitPosition);
            clipBitEnd = Math.min(clipBitEnd, bitPosition + window.getBits());
        }
    }

    /**
     * Stops at Long.MAX_VALUE only when a positive b overflows. For example, MAX_VALUE - 1 plus 5
     * gives MAX_VALUE rather than a negative sum.
     */
    private static long add(long a, long b) {
        long sum = a + b;
        return (b > 0 && sum < a) ? Long.MAX_VALUE : sum;
    }

    /**
     * @return the memory map node
     */
    public MemoryMapNode getNode() {
        return node;
    }

    /**
     * @return the user object of the node
     */
    public Object getData() {
        return node.getData();
    }

    /**
     * @return the number of addresses the node covers
     */
    public long getSize() {
        return node.getSize().getAddressSize();
    }

    /**
     * @return the address of the node
     */
    public long getBaseAddress() {
        return baseAddress;
    }

    /**
     * @return the number of addresses of the node seen through the windows
     *         above it
     */
    public long getRange() {
        return getGeometry().getHeight();
    }

    /**
     * @return the place of the node seen through the windows above it
     */
    public BlockGeometry getGeometry() {
        NodeSize size = node.getSize();
        // Intersects the node's own span with the clip. With base 0x100, size 0x80 and clip end
        // 0x140, start is 0x100 and height 0x40. Disjoint spans give height 0, never a negative
        // one.
        long start = Math.max(baseAddress, clipStart);
        long end = Math.min(add(baseAddress, size.getAddressSize()), clipEnd);
        int bitStart = Math.max(bitPosition, clipBitStart);
        // Summed as long so that a bit width near Integer.MAX_VALUE does not wrap before
        // clipBitEnd bounds it.
        int bitEnd = (int) Math.min((long) bitPosition + size.getBitWidth(), clipBitEnd);
        return new BlockGeometry(start, bitStart, Math.max(0, end - start), Math.max(0, bitEnd - bitStart));
    }

    /**
     * @return the place of the node without clipping
     */
    public BlockGeometry getUnclippedGeometry() {
        NodeSize size = node.getSize();
        return new BlockGeometry(baseAddress, bitPosition, size.getAddressSize(), size.getBitWidth());
    }

    /**
     * @return true if the node covers addresses but none of them is seen
     *         through the windows above it
     */
    boolean isClippedAway() {
        // A zero-size node is never counted as clipped away.
        return getSize() > 0 && getRange() == 0;
    }

    /**
     * @param space a space
     * @return true if the walk reached this node through the space
     */
    boolean reaches(MemoryMapNode space) {
        // Follows the parent views upward and matches a link by its target, so a space reached
        // through any link on the path counts.
        for (TreeNode current = this; current != null; current = current.parent) {
            if (current.node == space || current.node.getTarget() == space) {
                return true;
            }
        }
        return false;
    }
}
