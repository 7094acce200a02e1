package com.raltetor.px.memorymap;

/**
 * The dimension of a memory as read from its configurable range and width:
 * the address range and the data width in bits.
 */
public class MemoryDimension extends AddressDimension {

    /**
     * @param range the address range
     * @param width the data width in bits
     */
    public MemoryDimension(long range, int width) {
        // The range is the address value and the width is the bit part.
        super(range, width);
    }
}
