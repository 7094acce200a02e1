package com.raltetor.px.xml.access.component.busifc;

public interface PxBusInterfaceRoleSystem {
    public String getGroup();
}
