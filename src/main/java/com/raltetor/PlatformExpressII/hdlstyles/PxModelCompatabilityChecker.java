package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.util.PxParameterList;

public interface PxModelCompatabilityChecker {
    void setParameters(PxParameterList pxParms);
    /**
     * Picks one view out of models for the style; isCompatible tests a single view.
     */
    PxView selectEnvironment(HdlStyleIdentifier id, PxView[] models);
    boolean isCompatible(HdlStyleIdentifier hdlId, PxView pxView);
}
