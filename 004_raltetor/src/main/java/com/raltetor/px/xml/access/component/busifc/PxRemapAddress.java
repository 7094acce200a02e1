package com.raltetor.px.xml.access.component.busifc;

public interface PxRemapAddress {
    public String getState();
}
