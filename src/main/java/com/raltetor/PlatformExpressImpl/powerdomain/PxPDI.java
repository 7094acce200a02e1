package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesignException;

/**
 * Links design power domains and a template identified by VLNVT; setTemplate may fail.
 */
public interface PxPDI {
    PxDesignPowerDomain[] getConnectedDPDs();
    void setTemplate(VLNVT vlnv) throws PxDesignException;
    VLNVT getTemplate();
}
