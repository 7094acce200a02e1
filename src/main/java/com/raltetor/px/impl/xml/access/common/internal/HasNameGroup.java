package com.raltetor.px.impl.xml.access.common.internal;

public interface HasNameGroup {
    public String getDescription();
    public String getDisplayName();
    public String getName();
}
