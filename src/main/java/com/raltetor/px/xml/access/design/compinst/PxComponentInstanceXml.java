package com.raltetor.px.xml.access.design.compinst;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxComponentInstanceXml extends PxObjectXml {
    public String getInstanceName();
    /**
     * The component reference is a VLNVT here, but a string in PxActiveInterfaceXml.
     */
    public VLNVT getComponentRef();
}
