package com.raltetor.PlatformExpressImpl.design;


public interface PxDesignChangeListener {
    /**
     * Called with the design events of one change together, as a single array.
     */
    void designChanged(PxDesignEvent[] designEvents);
}
