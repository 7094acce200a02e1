package com.raltetor.px.xml.access.abstraction;

/**
 * A system-side wire port adds the name of its group.
 */
public interface PxWirePortOnSystemXml extends PxWirePortXml {
    public String getGroup();
}
