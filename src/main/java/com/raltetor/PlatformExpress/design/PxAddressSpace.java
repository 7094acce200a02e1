package com.raltetor.PlatformExpress.design;


/**
 * An address space made of blocks. The range is a long, while the width and bits in LAU are ints.
 */
public interface PxAddressSpace {
    PxAddressBlock[] getAddressBlocks();
    int getBitsInLAU();
    long getRange();
    int getWidth();
}
