package com.raltetor.PlatformExpressImpl.design;


/**
 * Single-method interface; what dispose releases is left to each implementor.
 */
public interface Disposable {
    void dispose();
}
