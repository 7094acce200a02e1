package com.raltetor.px.xml.access.component.busifc;

public interface PxBusInterfaceRoleMonitor {
    public String getGroup();
}
