package com.raltetor.px.xml.access.component.busifc;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * isConnectionRequired is boxed and can be null. Check the mode's getRole before casting it to a
 * role subtype.
 */
public interface PxBusInterfaceXml extends PxObjectXml {
    public VLNVT getBusType();
    public VLNVT getAbstractionType();
    public PxBusInterfaceRoleXml getBusInterfaceMode();
    public Boolean isConnectionRequired();
    public PxPortMapXml[] getPortMaps();

    public enum BitSteering {
        on, off;
    }
}
