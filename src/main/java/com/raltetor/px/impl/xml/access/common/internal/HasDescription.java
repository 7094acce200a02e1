package com.raltetor.px.impl.xml.access.common.internal;

public interface HasDescription {
    public String getDescription();
}
