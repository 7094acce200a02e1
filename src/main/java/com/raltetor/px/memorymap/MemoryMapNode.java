package com.raltetor.px.memorymap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of a memory map tree.
 * <p>
 * A node is placed in its parent at its offset (the configured base address,
 * an address and a bit offset) plus its position (where a container such as
 * a bank lays it out). Its extent is the size set on it, or else what its
 * children cover; a range widens that extent, and a fixed range is a window:
 * it is the extent, and what lies below it is seen only inside it.
 * <p>
 * A {@link SpaceNode} is the top of a space of its own (an address space, a
 * channel, a base address range): adding it to a parent adds a link node
 * that refers to it, so the same space can be seen from several places.
 * A node holds a user object: the memory map data it stands for.
 */
public class MemoryMapNode {

    private MemoryMapNode parent;
    private final List<MemoryMapNode> children = new ArrayList<MemoryMapNode>();
    private SpaceNode target;
    private Object userObject;
    private Dimension offset;
    private Dimension position;
    private Dimension range;
    private boolean rangeFixed;
    private NodeSize size;
    private NodeConfiguration configuration;
    private boolean root;

    public MemoryMapNode() {
    }

    /**
     * Adds a child. A plain node is moved here from any parent it had; a
     * space is referred to by a new link node.
     *
     * @param child the node to add
     * @return the node that now stands in this node's child list: the child
     *         itself, or the link to it
     */
    public MemoryMapNode addChild(MemoryMapNode child) {
        // placeUnder decides what is stored here: the child itself, or a link node that a subclass
        // returns for it.
        MemoryMapNode placed = child.placeUnder(this);
        children.add(placed);
        return placed;
    }

    /**
     * @param newParent the parent this node is added to
     * @return the node to put in the parent's child list
     */
    protected MemoryMapNode placeUnder(MemoryMapNode newParent) {
        // A plain node is detached from its old parent first, so it never sits in two child lists.
        if (parent != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        return this;
    }

    /**
     * Makes this node a link to the given space.
     */
    void linkTo(SpaceNode space, MemoryMapNode newParent) {
        // A link keeps its own children as well; getChildren puts the target's children before
        // them.
        target = space;
        parent = newParent;
    }

    /**
     * Removes a child, or the link that refers to it.
     *
     * @param child the child or linked space
     * @return true if it was a child of this node
     */
    public boolean remove(MemoryMapNode child) {
        for (MemoryMapNode current : children) {
            // Matches the child itself or a link whose target is the child. Only the first match
            // is removed, and returning right away keeps the loop off the changed list.
            if (current == child || current.target == child) {
                children.remove(current);
                current.parent = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all children.
     */
    public void clear() {
        for (MemoryMapNode current : children) {
            current.parent = null;
        }
        children.clear();
    }

    /**
     * @return the parent, or null at the top of a space
     */
    public MemoryMapNode getParent() {
        return parent;
    }

    /**
     * @return the children; for a link, the children of the linked space
     *         followed by its own
     */
    public List<MemoryMapNode> getChildren() {
        if (target == null) {
            return Collections.unmodifiableList(children);
        }
        // Builds a new list on each call, with the target's children first.
        List<MemoryMapNode> all = new ArrayList<MemoryMapNode>(target.getChildren());
        all.addAll(children);
        return Collections.unmodifiableList(all);
    }

    /**
     * @return the space this node links to, or null if it is no link
     */
    public SpaceNode getTarget() {
        return target;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    /**
     * @return the user object; for a link without one, the data of the
     *         linked space
     */
    public Object getData() {
        if (userObject == null && target != null) {
            return target.getData();
        }
        return userObject;
    }

    /**
     * Sets the configured offset in the parent.
     *
     * @param offset address and bit offset
     * @throws SizeException if the offset is negative, or lies outside the
     *             parent's fixed range
     */
    public void setOffset(Dimension offset) throws SizeException {
        if (offset.getValue() < 0 || offset.getBits() < 0) {
            throw new SizeException("offset " + offset + " is negative");
        }
        // The window is the parent's fixed range, and only the address part is checked against it.
        // With a window of 0x100, offset 0xFF passes and 0x100 fails. Without a parent, no window
        // is checked.
        Dimension window = parent == null ? null : parent.getWindow();
        if (window != null && offset.getValue() >= window.getValue()) {
            throw new SizeException("offset " + offset + " lies outside the range " + window);
        }
        this.offset = offset;
    }

    /**
     * Sets the offset in the parent as given.
     *
     * @param address the address offset
     * @param bits the bit offset
     */
    public void setOffsetValue(long address, int bits) {
        // Unlike setOffset, this makes no negative or window check.
        offset = new AddressDimension(address, bits);
    }

    /**
     * Sets where a container lays this node out, added to the offset.
     *
     * @param address the address position
     * @param bit the bit position
     */
    public void setPosition(long address, int bit) {
        position = new AddressDimension(address, bit);
    }

    /**
     * @return offset plus position, in addresses
     */
    public long getRelativeAddress() {
        // A missing offset or position counts as zero, so offset 0x100 plus position 0x20 gives
        // 0x120.
        return (offset == null ? 0 : offset.getValue()) + (position == null ? 0 : position.getValue());
    }

    /**
     * @return offset plus position, in bits
     */
    public int getRelativeBit() {
        return (offset == null ? 0 : offset.getBits()) + (position == null ? 0 : position.getBits());
    }

    public void setRange(Dimension range) {
        this.range = range;
    }

    /**
     * @param address the address range
     * @param bits the bit width, {@link Dimension#UNLIMITED_BITS} for none
     */
    public void setRangeValue(long address, int bits) {
        range = new AddressDimension(address, bits);
    }

    /**
     * @param fixed true if the range is the node's extent and a window on
     *            what lies below it
     */
    public void setRangeFixed(boolean fixed) {
        rangeFixed = fixed;
    }

    /**
     * @return the window through which what lies below this node is seen, or
     *         null if nothing is clipped here
     */
    protected Dimension getWindow() {
        // Only a fixed range clips; a range that is not fixed only widens the size.
        return rangeFixed ? range : null;
    }

    /**
     * Sets the extent of the node.
     *
     * @param addressSize number of addresses
     * @param bitWidth width in bits
     * @throws SizeException if a value is negative or the size exceeds the
     *             node's fixed range
     */
    public void setSize(long addressSize, int bitWidth) throws SizeException {
        NodeSize newSize = new NodeSize(addressSize, bitWidth);
        if (addressSize < 0 || bitWidth < 0) {
            throw new SizeException("size " + newSize + " is negative");
        }
        // Only a fixed range that is already set is checked here.
        if (rangeFixed && range != null && addressSize > range.getValue()) {
            throw new SizeException("size " + newSize + " exceeds the range " + range);
        }
        size = newSize;
    }

    /**
     * @return the size set on the node; else, for a link, the size of the
     *         linked space, and what the children cover, widened by the
     *         range (or, for a fixed range, the range itself)
     */
    public NodeSize getSize() {
        // The visiting set holds the spaces on the current path, so linked spaces that lead back
        // to themselves do not recurse forever.
        Set<MemoryMapNode> visiting = new HashSet<MemoryMapNode>();
        visiting.add(this);
        return computeSize(visiting);
    }

    /**
     * @return the size set on this node, or null
     */
    NodeSize getSetSize() {
        return size;
    }

    private NodeSize computeSize(Set<MemoryMapNode> visiting) {
        // A set size wins over everything, even a fixed range.
        if (size != null) {
            return size;
        }
        long addresses = 0;
        int bits = 0;
        // A link starts from the linked space's size unless that space is already being sized
        // higher up the path.
        if (target != null && visiting.add(target)) {
            NodeSize linked = ((MemoryMapNode) target).computeSize(visiting);
            // The target is removed again so that a sibling link to the same space is still sized;
            // only the current path is excluded.
            visiting.remove(target);
            addresses = linked.getAddressSize();
            bits = linked.getBitWidth();
        }
        for (MemoryMapNode child : children) {
            // A child that links to a space on the current path is left out of the extent.
            if (child.target != null && visiting.contains(child.target)) {
                continue;
            }
            NodeSize childSize = child.computeSize(visiting);
            if (childSize.getAddressSize() > 0) {
                // The extent is the farthest end, so a child at 0x100 with 0x40 addresses makes it
                // at least 0x140. A zero-size child adds nothing, even at a large offset.
                addresses = Math.max(addresses, child.getRelativeAddress() + childSize.getAddressSize());
            }
            if (childSize.getBitWidth() > 0) {
                bits = Math.max(bits, child.getRelativeBit() + childSize.getBitWidth());
            }
        }
        if (range != null) {
            // A fixed range replaces the children's extent even if they reach past it; a loose
            // range only raises it. Unlimited bits leave the children's width unchanged.
            addresses = rangeFixed ? range.getValue() : Math.max(addresses, range.getValue());
            if (range.getBits() != Dimension.UNLIMITED_BITS) {
                bits = rangeFixed ? range.getBits() : Math.max(bits, range.getBits());
            }
        }
        return new NodeSize(addresses, bits);
    }

    /**
     * @param isRoot true if this node is the top of an address space: the
     *            place from which addresses are counted
     */
    public void setRoot(boolean isRoot) {
        root = isRoot;
    }

    public boolean isRoot() {
        return root;
    }

    public void setConfiguration(NodeConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * @return the nearest node, from this one up to the top of its space,
     *         that carries a configuration; this node if none does
     */
    public MemoryMapNode getConfigurableNode() {
        // The search stops after the root is checked, so it never leaves the node's own space.
        for (MemoryMapNode current = this; current != null; current = current.parent) {
            if (current.configuration != null) {
                return current;
            }
            if (current.root) {
                break;
            }
        }
        // With no configured node on the way, the node itself is returned, never null.
        return this;
    }

    /**
     * @param filter decides which nodes are walked and which are blocks;
     *            null returns every node without children
     * @return an iterator over the blocks below (and including) this node,
     *         depth first
     */
    public MemoryMapIterator iterator(MemoryMapFilter filter) {
        return new MemoryMapIterator(this, filter);
    }
}
