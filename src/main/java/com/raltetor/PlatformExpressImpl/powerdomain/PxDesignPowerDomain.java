package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.design.PxCommonDesign;

/**
 * Design-level domain grouping component domains; addComponentPD may refuse one with
 * PxDesignException.
 */
public interface PxDesignPowerDomain extends PxPowerDomain {
    PxCommonDesign getOwner();
    void addComponentPD(PxComponentPowerDomain componentPD) throws PxDesignException;
    PxComponentPowerDomain[] getComponentPDs();
    String getID();
}
