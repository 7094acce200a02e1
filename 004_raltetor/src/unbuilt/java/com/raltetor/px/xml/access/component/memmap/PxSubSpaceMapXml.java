package com.raltetor.px.xml.access.component.memmap;

public interface PxSubSpaceMapXml {
    public String getMasterRef();
}
