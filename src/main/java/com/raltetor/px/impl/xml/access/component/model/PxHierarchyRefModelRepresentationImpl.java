package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.component.model.PxHierarchyRefModelRepresentation;

/**
 * The model of a view that is described by another design: the identifier of that design.
 */
public class PxHierarchyRefModelRepresentationImpl implements PxHierarchyRefModelRepresentation {

    private VLNVT hierarchyRef;

    /**
     * The identifier is built once, when the object is made, and the getter returns that stored
     * VLNVT on every call.
     */
    public PxHierarchyRefModelRepresentationImpl(GenSPLibraryRefTypeXmlImpl hierarchyRef) {
        this.hierarchyRef = XmlUtils.getDesignIdentifier(hierarchyRef);
    }

    @Override
    public VLNVT getHierarchyRef() {
        return hierarchyRef;
    }
}
