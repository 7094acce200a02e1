package com.raltetor.PlatformExpress.xml;


public interface PxDataWrapper {
    Object getDataNode();
    Object getFactory();
    PxDataWrapper[] getNodes(String string);
    String getValue();
}
