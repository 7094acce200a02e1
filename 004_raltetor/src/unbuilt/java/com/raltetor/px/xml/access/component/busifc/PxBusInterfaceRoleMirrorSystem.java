package com.raltetor.px.xml.access.component.busifc;

public interface PxBusInterfaceRoleMirrorSystem {
    public String getGroup();
}
