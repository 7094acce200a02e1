package com.raltetor.PlatformExpress.design;


public interface PxFileBuilder {
    String getFileType();
    String getBuildCommand();
    String getBuildFlags();
    boolean appendFlags();
    /**
     * Both data nodes are plain Object, so callers cast.
     */
    Object getDataNode();
    Object getEditableDataNode();
}
