package com.raltetor.PlatformExpress.common.xmldata;

/**
 * An element that refers to a node of an underlying data model (a DOM node).
 */
public interface XmlReference {

    /** @return the node referred to */
    Object getDataNode();
}
