package com.raltetor.PlatformExpress.xml;


/**
 * Wraps an underlying node typed as Object; getNodes selects nodes by a path string.
 */
public interface PxDataWrapper {
    Object getDataNode();
    PxDataWrapperFactory getFactory();
    PxDataWrapper[] getNodes(String strPath);
    String getValue();
}
