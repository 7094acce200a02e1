package com.raltetor.px.xml.access.abstraction;

import com.raltetor.px.xml.access.component.model.PxPortStyleXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;

/**
 * The style comes twice: as the style object and as its PortStyle kind.
 */
public interface PxAbstractionPortXml {
    public String getLogicalName();
    public PxPortStyleXml getPortStyle();
    public PxPortXml.PortStyle getPortStyleType();
}
