package com.raltetor.px.xml.access.component.busifc;

/**
 * Tied to its group by name only.
 */
public interface PxBusInterfaceRoleSystem extends PxBusInterfaceRoleXml {
    public String getGroup();
}
