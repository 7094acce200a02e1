package com.raltetor.px.xml.access.abstraction;

public interface PxWirePortOnSystemXml {
    public String getGroup();
}
