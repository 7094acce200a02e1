package com.raltetor.PlatformExpress.project;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesign;

public interface PxProject {
    VLNVT[] getDesignIds();
    String getProjectLocation();
    PxDirectories getPxDirectories();
    PxDesign openDesign(VLNVT design);
    void save();
    void writeProjectSettings();
}
