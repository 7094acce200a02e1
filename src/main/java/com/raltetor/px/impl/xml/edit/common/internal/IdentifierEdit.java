package com.raltetor.px.impl.xml.edit.common.internal;

/**
 * Setters for the four parts of an identifier: vendor, library, name and version.
 */
public interface IdentifierEdit {
    public void setLibrary(String value);
    public void setName(String value);
    public void setVendor(String value);
    public void setVersion(String value);
}
