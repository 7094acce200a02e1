package com.raltetor.px.xml.access.component.model;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxViewXml extends PxObjectXml {
    public PxEnvIdentifierXml[] getEnvIdentifiers();
    public PxModelRepresentationXml getModelRepresentation();
    /**
     * Names the representation kind, hardware or hierarchyref.
     */
    public PxViewXml.ModelRepresentationType getRepresentationType();

    public enum ModelRepresentationType {
        hardware, hierarchyref;
    }
}
