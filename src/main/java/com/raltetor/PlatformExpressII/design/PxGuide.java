package com.raltetor.PlatformExpressII.design;


/**
 * Declares no members; guide data is reached by casting to PxGuideII.
 */
public interface PxGuide {
}
