package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressImpl.designData.xml.PxFileSetXml;

public interface PxFileSet extends PxDataNode {
    PxFile[] getFiles();
    String[] getGroups();
    PxComponent getOwner();
    PxAbstractComponent getAbstractOwner();
    String getId();
    PxFileBuilder[] getFileBuilders();
    /**
     * Adding and removing files and groups declares no checked exception.
     */
    void addFile(PxFile file);
    void removeFile(PxFile file);
    void addGroup(String group);
    void removeGroup(String group);
    /**
     * Fully qualified, because the imported PxFileSetXml is a different type.
     */
    com.raltetor.px.xml.access.component.filesets.PxFileSetXml getStaticData();
}
