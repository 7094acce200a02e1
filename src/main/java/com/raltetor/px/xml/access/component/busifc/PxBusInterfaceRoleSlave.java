package com.raltetor.px.xml.access.component.busifc;

import com.raltetor.px.xml.access.component.common.PxFileSetRefGroupXml;

/**
 * Names its memory map and lists file set groups and bridges.
 */
public interface PxBusInterfaceRoleSlave extends PxBusInterfaceRoleXml {
    public String getMemoryMapRef();
    public PxFileSetRefGroupXml[] getFileSetGroups();
    public PxBridgeRefXml[] getBridges();
}
