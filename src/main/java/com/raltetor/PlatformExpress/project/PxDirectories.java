package com.raltetor.PlatformExpress.project;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxDataNode;

public interface PxDirectories {
    String getPxHome();
    String[] getPxPaths();
    void setPxPaths(String[] paths);
    void extendPxPath(String path);
    VLNVT[] getAllIdentifiers();
    VLNVT[] getIdentifiers(String type);
    /**
     * Library data, object path and library path are all looked up by the same VLNVT.
     */
    PxDataNode readLibraryData(VLNVT vlnvt);
    String getObjectPath(VLNVT vlnvt);
    String getLibraryPath(VLNVT vlnvt);
}
