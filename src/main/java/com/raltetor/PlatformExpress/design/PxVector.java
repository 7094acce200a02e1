package com.raltetor.PlatformExpress.design;


public interface PxVector {
    /**
     * Nothing here requires the left bound to be greater than the right.
     */
    int getLeftBound();
    int getRightBound();
}
