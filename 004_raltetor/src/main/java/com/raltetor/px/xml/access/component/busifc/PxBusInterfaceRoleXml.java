package com.raltetor.px.xml.access.component.busifc;

public interface PxBusInterfaceRoleXml {
    public PxBusInterfaceRoleXml.InterfaceRole getRole();
    public void setRole(PxBusInterfaceRoleXml.InterfaceRole interfaceRole);

    public enum InterfaceRole {
        master, slave, system, mirroredMaster, mirroredSlave, mirroredSystem, monitor;
    }
}
