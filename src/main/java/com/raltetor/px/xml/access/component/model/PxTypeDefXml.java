package com.raltetor.px.xml.access.component.model;

public interface PxTypeDefXml {
    public String getTypeName();
    /**
     * Primitive boolean, so it always has a value.
     */
    public boolean isConstrained();
    public String[] getTypeDefinitions();
    public String[] getViewNameRefs();
}
