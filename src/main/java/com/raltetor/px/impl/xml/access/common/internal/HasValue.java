package com.raltetor.px.impl.xml.access.common.internal;

public interface HasValue {
    public String getValue();
}
