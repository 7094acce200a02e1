package com.raltetor.px.memorymap;

/**
 * The top of a space of its own (a channel, a base address range, an
 * address space). It has no parent: adding it as a child adds a link node
 * that refers to it, so it can be seen from several places.
 */
public class SpaceNode extends MemoryMapNode {

    public SpaceNode() {
    }

    /**
     * The space never becomes a child itself: the new parent gets a fresh link node that points
     * here, so the space keeps no parent.
     */
    @Override
    protected MemoryMapNode placeUnder(MemoryMapNode newParent) {
        MemoryMapNode link = new MemoryMapNode();
        link.linkTo(this, newParent);
        return link;
    }
}
