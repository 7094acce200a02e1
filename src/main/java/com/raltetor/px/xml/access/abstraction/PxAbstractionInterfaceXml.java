package com.raltetor.px.xml.access.abstraction;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;

/**
 * A named abstractor interface with its abstraction type and port maps.
 */
public interface PxAbstractionInterfaceXml {
    public VLNVT getAbstractionType();
    public String getName();
    public PxPortMapXml[] getPortMaps();
}
