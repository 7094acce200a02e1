package com.raltetor.PlatformExpressImpl.runtime;

import com.raltetor.PlatformExpress.design.PxDesign;

/**
 * Gives the current design, whether the session is interactive, and its graphics.
 */
public interface PxRuntimeEnvironment {
    PxDesign getCurrentDesign();
    boolean isInteractive();
    PxGraphics getGraphics();
}
