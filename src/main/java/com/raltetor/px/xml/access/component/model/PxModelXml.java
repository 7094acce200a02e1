package com.raltetor.px.xml.access.component.model;

import com.raltetor.px.xml.access.common.PxModelParameter;
import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxModelXml extends PxObjectXml {
    public PxViewXml[] getViews();
    public PxPortXml[] getPorts();
    /**
     * Single-port lookup by name, next to the full array.
     */
    public PxPortXml getPort(String portName);
    public PxModelParameter[] getParameters();
}
