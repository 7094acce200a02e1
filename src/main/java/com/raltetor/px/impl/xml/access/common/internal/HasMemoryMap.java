package com.raltetor.px.impl.xml.access.common.internal;

import java.util.List;

public interface HasMemoryMap {
    public String getDescription();
    public String getDisplayName();
    public String getId();
    public List<Object> getMemoryMap();
    public String getName();
}
