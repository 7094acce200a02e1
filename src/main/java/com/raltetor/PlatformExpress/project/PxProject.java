package com.raltetor.PlatformExpress.project;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;

public interface PxProject {
    VLNVT[] getDesignIds();
    String getProjectLocation();
    PxDirectories getPxDirectories();
    /**
     * Opening a design and saving can throw a design exception; writeProjectSettings declares
     * none.
     */
    PxDesign openDesign(VLNVT design) throws PxDesignException;
    void save() throws PxDesignException;
    void writeProjectSettings();
}
