package com.raltetor.PlatformExpress.xml;


/**
 * Gives the underlying node in two forms: a plain one and an editable one.
 */
public interface PxDataNode {
    Object getDataNode();
    Object getEditableDataNode();
}
