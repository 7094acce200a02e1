package com.raltetor.px.xml.access.designconfig;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

public interface PxAbstractorsXml {
    public String getInstanceName();
    public String getDisplayName();
    public String getDescription();
    /**
     * Referenced by VLNVT; the view name is a string.
     */
    public VLNVT getAbstractorRef();
    public String getViewName();
}
