package com.raltetor.PlatformExpressImpl.design;


/**
 * Gives the nearest enclosing design, plus error and validity flags.
 */
public interface PxDesignObjectII {
    PxCommonDesign getNearestDesign();
    boolean isError();
    boolean isValid();
}
