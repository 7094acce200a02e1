package com.raltetor.px.design;

import com.raltetor.PlatformExpressII.design.PxGuide;

/**
 * Implemented by elements that expose their PxGuide objects as an array.
 */
public interface Guided {
    PxGuide[] getGuides();
}
