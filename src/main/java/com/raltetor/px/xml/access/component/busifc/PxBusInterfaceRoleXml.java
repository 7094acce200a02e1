package com.raltetor.px.xml.access.component.busifc;

public interface PxBusInterfaceRoleXml {
    public PxBusInterfaceRoleXml.InterfaceRole getRole();

    /**
     * The constant names are lowercase as written. Renaming one changes what valueOf accepts and
     * what name returns.
     */
    public enum InterfaceRole {
        master, slave, system, mirroredMaster, mirroredSlave, mirroredSystem, monitor;
    }
}
