package com.raltetor.px.memorymap;

/**
 * Where a block lies in a flattened memory map: its first address, the bit
 * it starts at, how many addresses it covers (height) and how many bits
 * (width).
 */
public class BlockGeometry {

    /**
     * Address and height count addresses; bitPosition and width count bits. Nothing here checks
     * that they are non-negative or fit the map.
     */
    private final long address;
    private final int bitPosition;
    private final long height;
    private final int width;

    /**
     * @param address first address
     * @param bitPosition first bit
     * @param height number of addresses
     * @param width number of bits
     */
    public BlockGeometry(long address, int bitPosition, long height, int width) {
        this.address = address;
        this.bitPosition = bitPosition;
        this.height = height;
        this.width = width;
    }

    public long getAddress() {
        return address;
    }

    public int getBitPosition() {
        return bitPosition;
    }

    public long getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
