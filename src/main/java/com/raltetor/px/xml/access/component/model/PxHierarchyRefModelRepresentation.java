package com.raltetor.px.xml.access.component.model;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

/**
 * Points to another object through its VLNVT identifier.
 */
public interface PxHierarchyRefModelRepresentation extends PxModelRepresentationXml {
    public VLNVT getHierarchyRef();
}
