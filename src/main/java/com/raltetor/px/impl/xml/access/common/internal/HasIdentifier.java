package com.raltetor.px.impl.xml.access.common.internal;

public interface HasIdentifier {
    public String getLibrary();
    public String getName();
    public String getVendor();
    public String getVersion();
}
