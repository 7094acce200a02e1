package com.raltetor.PlatformExpressImpl.design;


/**
 * An error found in a design, which callers know only by its message.
 */
public interface PxDesignError {
    String getErrorMessage();
}
