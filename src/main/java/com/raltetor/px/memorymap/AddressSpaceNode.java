package com.raltetor.px.memorymap;

/**
 * The memory map of an address space. Its size is the range and width of
 * the address space: nothing beyond it is seen through it.
 */
public class AddressSpaceNode extends MemoryMap {

    public AddressSpaceNode() {
    }

    @Override
    protected Dimension getWindow() {
        Dimension window = super.getWindow();
        // Without a fixed range, the size set on this node is the window, or null if none is set.
        return window != null ? window : getSetSize();
    }
}
