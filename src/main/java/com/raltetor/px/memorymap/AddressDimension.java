package com.raltetor.px.memorymap;

/**
 * A dimension in address units: an address (or address range) and a number
 * of bits.
 */
public class AddressDimension extends Dimension {

    /**
     * @param address the address or address range
     * @param bits the bit offset or bit width
     */
    public AddressDimension(long address, int bits) {
        super(address, bits);
    }

    /**
     * @return the address or address range
     */
    public long getAddress() {
        // The address is the stored value; the bit part keeps whatever offset or width was given.
        return getValue();
    }
}
