package com.raltetor.px.memorymap;

/**
 * A value in a memory map together with a bit count: an offset (address,
 * bit offset), a range (address range, bit width) or a size.
 */
public class Dimension {

    /** Bit count of a dimension whose width is not limited. */
    public static final int UNLIMITED_BITS = Integer.MAX_VALUE;

    private final long value;
    private final int bits;

    /**
     * @param value the address value
     * @param bits the bit part (bit offset or bit width)
     */
    public Dimension(long value, int bits) {
        this.value = value;
        this.bits = bits;
    }

    /**
     * @return the address value
     */
    public long getValue() {
        return value;
    }

    /**
     * @return the bit part (bit offset or bit width)
     */
    public int getBits() {
        return bits;
    }

    @Override
    public String toString() {
        // Prints the value in hex with the bits after a slash, so value 4096 with 8 bits prints as
        // 0x1000/8. Unlimited bits print as the value alone.
        return "0x" + Long.toHexString(value) + (bits == UNLIMITED_BITS ? "" : "/" + bits);
    }
}
