package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.px.xml.access.component.filesets.PxFileXml;
import java.util.Map;

public interface PxFile extends PxDataNode {
    String getName();
    String getFileType();
    String getLogicalName();
    String[] getExportedNames();
    String[] getDependencies();
    /**
     * A raw Map, so callers cast keys and values.
     */
    Map getDefines();
    boolean isDefault();
    PxFileBuilder getBuildCommand();
    String getPath();
    PxFileSet getOwner();
    /**
     * Unlike the design changes, these setters declare no checked exception.
     */
    void setFileType(String type);
    void setLogicalName(String logicalName);
    void setExportedNames(String[] exportedNames);
    void setDependencies(String[] dependencies);
    void setName(String name);
    PxFileXml getStaticData();
}
