package com.raltetor.px.xml.access.abstraction;

/**
 * A type name value and whether it is implicit.
 */
public interface PxTypeNameXml {
    public String getValue();
    public boolean isImplicit();
}
