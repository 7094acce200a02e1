package com.raltetor.PlatformExpressImpl.configurable;


public interface PxStampedConfigurable {
    /**
     * Takes no arguments and returns nothing; any stamp lives in the implementation.
     */
    void bumpConfigStamp();
}
