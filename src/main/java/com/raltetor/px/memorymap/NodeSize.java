package com.raltetor.px.memorymap;

/**
 * The extent of a memory map node: how many addresses it covers and how many
 * bits wide it is.
 */
public class NodeSize extends Dimension {

    /**
     * @param addressSize number of addresses covered
     * @param bitWidth width in bits
     */
    public NodeSize(long addressSize, int bitWidth) {
        // A zero part means the node adds nothing to its parent's extent on that axis.
        super(addressSize, bitWidth);
    }

    /**
     * @return the number of addresses covered
     */
    public long getAddressSize() {
        return getValue();
    }

    /**
     * @return the width in bits
     */
    public int getBitWidth() {
        return getBits();
    }
}
