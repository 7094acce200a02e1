package com.raltetor.px.impl.xml.access.common.internal;

public interface HasName {
    public String getName();
}
