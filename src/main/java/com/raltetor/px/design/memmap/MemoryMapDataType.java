package com.raltetor.px.design.memmap;

/**
 * The kinds of data the nodes of a memory map hold.
 */
public enum MemoryMapDataType {
    /**
     * Subspace maps also report this kind, since they show a master's address space.
     */
    ADDRESS_SPACE,
    ADDRESS_BLOCK,
    BANK,
    BASE_ADDRESS,
    BASE_ADDRESS_RANGE,
    CHANNEL,
    COMPOSITE,
    REMAP,
    SLAVE,
    SLAVE_MIRROR
}
