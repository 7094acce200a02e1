package com.raltetor.PlatformExpress.design;


/**
 * A part of a design, reached through its component and its design.
 */
public interface PxDesignPart {
    PxComponent getComponent();
    PxDesign getDesign();
}
