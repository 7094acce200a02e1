package com.raltetor.px.xml.access.component;

import org.w3c.dom.Element;

/**
 * getParameters returns the raw DOM element, not access objects.
 */
public interface PxComponentGeneratorXml {
    public String getName();
    public String getPhase();
    public String getGeneratorExe();
    public String[] getGroups();
    public Element getParameters();
}
