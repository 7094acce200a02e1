package com.raltetor.px.xml.access.component;

import org.w3c.dom.Element;

public interface PxComponentGeneratorXml {
    public String[] getGroups();
    public Element getParameters();
}
