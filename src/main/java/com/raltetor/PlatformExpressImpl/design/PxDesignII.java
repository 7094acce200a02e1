package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.powerdomain.PxPDI;
import com.raltetor.px.design.PxProperty;

/**
 * Gives the design's settings property and the design's power-domain interfaces.
 */
public interface PxDesignII {
    PxProperty getDesignSettingsProperty();
    PxPDI[] getDesignPDIs();
}
