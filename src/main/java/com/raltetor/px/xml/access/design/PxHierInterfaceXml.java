package com.raltetor.px.xml.access.design;

/**
 * Adds nothing to PxActiveInterfaceXml.
 */
public interface PxHierInterfaceXml extends PxActiveInterfaceXml {
}
