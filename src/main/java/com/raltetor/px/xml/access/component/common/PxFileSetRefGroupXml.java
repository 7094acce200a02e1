package com.raltetor.px.xml.access.component.common;

/**
 * A group name with the file sets it refers to, given as name strings.
 */
public interface PxFileSetRefGroupXml {
    public String getGroup();
    public String[] getFileSetsRef();
}
