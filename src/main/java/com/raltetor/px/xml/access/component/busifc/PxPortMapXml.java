package com.raltetor.px.xml.access.component.busifc;

import com.raltetor.px.xml.access.component.common.PxVectorXml;

/**
 * Pairs a physical port with a logical port; each side has a name and a vector.
 */
public interface PxPortMapXml {
    public String getPhysicalPortName();
    public String getLogicalPortName();
    public PxVectorXml getPhysicalVector();
    public PxVectorXml getLogicalVector();
}
