package com.raltetor.px.xml.access.component.busifc;

/**
 * Tied to its group by name only.
 */
public interface PxBusInterfaceRoleMirrorSystem extends PxBusInterfaceRoleXml {
    public String getGroup();
}
