package com.raltetor.PlatformExpressImpl.design;


public interface PxEventManager {
    /**
     * In PxDesignObjectImpl, only indexes 0 and 1 select a queue.
     */
    void addChangeListener(int i, PxDesignChangeListener listener);
}
