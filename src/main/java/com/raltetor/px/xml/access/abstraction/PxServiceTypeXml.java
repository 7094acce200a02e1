package com.raltetor.px.xml.access.abstraction;

/**
 * The initiative is a plain string; the type names come as an array.
 */
public interface PxServiceTypeXml {
    public String getInitiative();
    public PxTypeNameXml[] getTypeNames();
}
