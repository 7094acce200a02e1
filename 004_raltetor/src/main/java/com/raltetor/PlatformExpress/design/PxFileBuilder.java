package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxFileBuilder {
    String getFileType();
    String getBuildCommand();
    String getBuildFlags();
    boolean appendFlags();
    Object getDataNode();
    Object getEditableDataNode();
}
