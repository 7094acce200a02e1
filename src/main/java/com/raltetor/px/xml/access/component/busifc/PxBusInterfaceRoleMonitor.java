package com.raltetor.px.xml.access.component.busifc;

/**
 * Carries a second InterfaceRole from getBusInterfaceMode besides getRole, plus a group name.
 */
public interface PxBusInterfaceRoleMonitor extends PxBusInterfaceRoleXml {
    public PxBusInterfaceRoleXml.InterfaceRole getBusInterfaceMode();
    public String getGroup();
}
