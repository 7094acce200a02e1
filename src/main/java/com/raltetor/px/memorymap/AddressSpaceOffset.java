package com.raltetor.px.memorymap;

/**
 * The offset of a master bus interface within its address space: the
 * address its base address adds.
 */
public class AddressSpaceOffset extends AddressDimension {

    /**
     * @param offset the address offset
     */
    public AddressSpaceOffset(long offset) {
        // An address space offset has no bit part, so its bit offset is zero.
        super(offset, 0);
    }
}
