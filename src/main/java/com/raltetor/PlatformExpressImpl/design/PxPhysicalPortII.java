package com.raltetor.PlatformExpressImpl.design;


/**
 * Offset, bit-select flag, bounds and width of a physical port.
 */
public interface PxPhysicalPortII {
    int getOffset();
    boolean isBitSelect();
    int getLeftBound();
    int getRightBound();
    int getWidth();
}
