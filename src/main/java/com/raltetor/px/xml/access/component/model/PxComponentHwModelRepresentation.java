package com.raltetor.px.xml.access.component.model;

import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

/**
 * File sets and constraint sets are referenced by name strings, not objects.
 */
public interface PxComponentHwModelRepresentation extends PxModelRepresentationXml {
    public PxLanguageXml getLanguage();
    public String getModelName();
    public PxFileBuilderXml[] getDefaultFileBuilders();
    public String[] getFileSets();
    public String[] getConstraintSets();
}
